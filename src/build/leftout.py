#!/usr/bin/env python3
"""Recomputes src/build/left-out.txt: the sources (src/main/java, stubs/) that do not compile yet.

Run from the project root after `mvn -B generate-sources` (which unpacks the AARs, runs aapt and writes
target/classpath.txt). It compiles every source the way the build does (kotlinc with the Kotlin Android
Extensions plugin, then javac against Kotlin's classes), leaves out each file that has an error, and
repeats until everything left compiles. Leaving one file out can break its users, hence the rounds.
"""
import glob
import os
import re
import shutil
import subprocess
import sys

ROOTS = ["src/main/java", "stubs"]
TARGET = "target"
WORK = os.path.join(TARGET, "leftout")
REPO = os.path.expanduser(os.environ.get("MAVEN_REPO", "~/.m2/repository"))
KOTLIN = "1.7.22"
ERROR = re.compile(r"^(.+?\.(?:kt|java)):\d+(?::\d+)?: error:", re.M)
SUPERTYPE = re.compile(r"class ([\w.$]+), unresolved supertypes:")


def sources():
    found = []
    for root in ROOTS:
        for path in glob.glob(os.path.join(root, "**", "*.*"), recursive=True):
            if path.endswith((".java", ".kt")):
                found.append(path)
    return sorted(found)


def classpath():
    with open(os.path.join(TARGET, "classpath.txt")) as f:
        jars = [p for p in f.read().strip().split(":") if p.endswith(".jar")]
    for name in open(os.path.join(TARGET, "aars", "order.txt")).read().split():
        jars += glob.glob(os.path.join(TARGET, "aars", name, "classes.jar"))
        jars += glob.glob(os.path.join(TARGET, "aars", name, "libs", "*.jar"))
    return ":".join(jars)


def kotlinc_classpath():
    jar = lambda group, artifact, version: os.path.join(
        REPO, group.replace(".", "/"), artifact, version, f"{artifact}-{version}.jar")
    return ":".join([
        jar("org.jetbrains.kotlin", "kotlin-compiler", KOTLIN),
        jar("org.jetbrains.kotlin", "kotlin-stdlib", KOTLIN),
        jar("org.jetbrains.kotlin", "kotlin-script-runtime", KOTLIN),
        jar("org.jetbrains.kotlin", "kotlin-reflect", KOTLIN),
        jar("org.jetbrains", "annotations", "13.0"),
        jar("org.jetbrains.intellij.deps", "trove4j", "1.0.20200330"),
    ])


def owner_file(class_name, files):
    """The source file declaring a (possibly nested) class named in a kotlinc message."""
    parts = class_name.split(".")
    for i in range(len(parts), 0, -1):
        stem = "/".join(parts[:i])
        for f in files:
            if re.search(r"(^|/)" + re.escape(stem) + r"\.(kt|java)$", f):
                return f
    return None


def errors(output, files):
    bad = set()
    for path in ERROR.findall(output):
        path = os.path.relpath(os.path.abspath(path))
        if path in files:
            bad.add(path)
    for name in SUPERTYPE.findall(output):
        f = owner_file(name, files)
        if f:
            bad.add(f)
    return bad


ROUND = [0]


def _run(cmd):
    """Runs a compiler; its messages are kept in target/leftout/round-N.log."""
    p = subprocess.run(cmd, capture_output=True, text=True)
    ROUND[0] += 1
    os.makedirs(WORK, exist_ok=True)
    with open(os.path.join(WORK, f"round-{ROUND[0]}.log"), "w") as f:
        f.write(p.stdout + p.stderr)
    return p.returncode, p.stdout + p.stderr


def main():
    cp = classpath()
    r_sources = sorted(glob.glob(os.path.join(TARGET, "generated-sources", "r", "**", "*.java"), recursive=True))
    plugin = os.path.join(TARGET, "kotlin-plugins", "kotlin-android-extensions-unshaded.jar")
    res = os.path.abspath("src/main/res")
    files = set(sources())
    out = set()
    while True:
        changed = False
        while True:  # kotlinc rounds
            kt = sorted(f for f in files - out if f.endswith(".kt"))
            java = sorted(f for f in files - out if f.endswith(".java"))
            shutil.rmtree(os.path.join(WORK, "kotlin"), ignore_errors=True)
            if not kt:
                break
            code, output = _run(["java", "-Xmx4g", "-cp", kotlinc_classpath(),
                                 "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                                 "-d", os.path.join(WORK, "kotlin"), "-cp", cp, "-no-stdlib", "-no-reflect",
                                 "-jvm-target", "17", "-Xskip-metadata-version-check",
                                 "-Xnullability-annotations=@android.annotation:ignore",
                                 "-Xplugin=" + plugin,
                                 "-P", "plugin:org.jetbrains.kotlin.android:package=com.brabedex.doufu",
                                 "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + res]
                                + kt + java + r_sources)
            bad = errors(output, files - out)
            if code == 0:
                break
            if not bad:
                sys.exit("kotlinc failed without a file to leave out:\n" + output[-4000:])
            print(f"kotlinc: {len(bad)} files left out", flush=True)
            out |= bad
            changed = True
        java = sorted(f for f in files - out if f.endswith(".java"))
        shutil.rmtree(os.path.join(WORK, "java"), ignore_errors=True)
        code, output = _run(["javac", "--release", "17", "-proc:none", "-nowarn", "-encoding", "UTF-8",
                             "-Xmaxerrs", "100000", "-d", os.path.join(WORK, "java"),
                             "-cp", cp + ":" + os.path.join(WORK, "kotlin")] + java + r_sources)
        bad = errors(output, files - out)
        if code != 0 and not bad:
            sys.exit("javac failed without a file to leave out:\n" + output[-4000:])
        if bad:
            print(f"javac: {len(bad)} files left out", flush=True)
            out |= bad
            changed = True
        if not changed:
            break
    with open("src/build/left-out.txt", "w") as f:
        f.write("# First-commit (and stubs/) files that do not compile yet: android.sh leaves them out of the build.\n")
        f.write("# Recomputed by src/build/leftout.py.\n")
        for path in sorted(out):
            f.write(path + "\n")
    print(f"{len(files) - len(out)} of {len(files)} sources compile; {len(out)} left out")


if __name__ == "__main__":
    main()
